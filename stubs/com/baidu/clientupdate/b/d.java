// Stand-in for Baidu's closed client-update SDK: the result of an update check.
package com.baidu.clientupdate.b;

public class d {
}
