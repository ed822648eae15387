package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent XG push SDK's "notification shown" result (the app only logs it).
 */
public class XGPushShowedResult {
}
