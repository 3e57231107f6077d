// Stand-in for Baidu's closed client-update SDK: the download callback handed with a found update.
package com.baidu.clientupdate.b;

public interface b_2 {
}
