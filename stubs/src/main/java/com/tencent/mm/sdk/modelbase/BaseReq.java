// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk.modelbase.BaseReq): base of requests sent with IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
