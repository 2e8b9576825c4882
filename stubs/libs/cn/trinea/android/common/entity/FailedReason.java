// Stand-in for trinea's FailedReason: handed to onGetFailed when an image could not be loaded.
package cn.trinea.android.common.entity;

public class FailedReason {
}
