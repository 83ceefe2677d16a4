// Stand-in for OkGo's Progress model (com.lzy.okgo.model.Progress): how far a download has come.
package com.lzy.okgo.model;

public class Progress {
    // 0..1
    public float fraction;
    // 已写入的字节数
    public long currentSize;
    // 总字节数，未知时为 -1
    public long totalSize;
}
