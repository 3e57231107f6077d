// Stand-in for Baidu's closed client-update SDK: the found update (file suffix, version, url, title, sizes, mode).
package com.baidu.clientupdate.b;

import java.io.Serializable;

public class c implements Serializable {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String i;
    public String j;
    public String o;
}
