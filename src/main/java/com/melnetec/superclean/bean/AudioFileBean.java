/*
 * An audio file's path, name, size and creation time, fixed at construction, plus a mutable check
 * flag for selection that stays false until set.
 */
package com.melnetec.superclean.bean;

public class AudioFileBean {

    private final String path;
    private final String name;
    private final long size;
    private final long createTime;
    private boolean check;

    public AudioFileBean(String path, String name, long size, long createTime) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.createTime = createTime;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
