// Stand-in for the WeChat SDK's response base (billing stand-in, not rebuilt).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
