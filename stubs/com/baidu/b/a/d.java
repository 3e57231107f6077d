// Stand-in for the closed (obfuscated) SDK's account record, with the fields the guide reads.
package com.baidu.b.a;

public class d {
	public String appId;
	public String downloadUrl;
	public String d;
	public String e;
	public String f;
}
