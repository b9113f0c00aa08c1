/*
 * Serializable bundle of image picker and crop settings, so it can travel in an Intent or Bundle.
 * Each setting is a public field with a default, paired with a plain getter and setter that store
 * values without checking or converting them. The defaults describe a multi-select picker of 1 to
 * 9 images, four per row, with camera and preview on, compression on and cropping off.
 */
package com.calvevan.common.res.entity;

import java.io.Serializable;

/**
 * 选择图片 / 拍照的参数（对应 PictureSelector 的配置项），可由 H5 传 json 解析得到
 * 字段为 public：kotlin 里可按字段名直接赋值，java 里用 get/set/is
 */
public class PictureSelectorParamsEntity implements Serializable {

    //最多选择数量
    public int maxSelectNum = 9;
    //最少选择数量
    public int minSelectNum = 1;
    //每行显示个数
    public int imageSpanCount = 4;
    //1 单选，2 多选
    public int selectionMode = 2;
    //是否可预览
    public boolean previewImage = true;
    //是否显示拍照按钮
    public boolean isCamera = true;
    //是否裁剪
    public boolean enableCrop = false;
    //是否压缩
    public boolean compress = true;
    //是否隐藏裁剪菜单栏
    public boolean hideBottomControls = true;
    //是否显示裁剪矩形边框
    public boolean showCropFrame = true;
    //是否显示裁剪矩形网格
    public boolean showCropGrid = true;
    //是否开启点击声音
    public boolean openClickSound = false;
    //裁剪压缩质量
    public int cropCompressQuality = 90;
    //小于 100kb 的图片不压缩
    public int minimumCompressSize = 100;
    //裁剪是否可旋转图片
    public boolean rotateEnabled = true;
    //裁剪是否可放大缩小图片
    public boolean scaleEnabled = true;
    //是否圆形裁剪
    public boolean circleDimmedLayer = false;
    //裁剪宽度
    public int cropW = 0;
    //裁剪高度
    public int cropH = 0;
    //裁剪比例 x，0 为不限
    public int ratioX = 0;
    //裁剪比例 y，0 为不限
    public int ratioY = 0;
    //上传到的平台
    public String platform = null;

    /**
     * With the default minSelectNum of 1, the allowed count runs from 1 to 9. Setters store values
     * as given, so max stays at or above min only if callers keep it there.
     */
    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public int getMinSelectNum() {
        return minSelectNum;
    }

    public void setMinSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
    }

    public int getImageSpanCount() {
        return imageSpanCount;
    }

    public void setImageSpanCount(int imageSpanCount) {
        this.imageSpanCount = imageSpanCount;
    }

    /**
     * Defaults to 2, multiple, to match maxSelectNum 9; the video picker parameters default to 1
     * instead.
     */
    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    public boolean isPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(boolean previewImage) {
        this.previewImage = previewImage;
    }

    /**
     * The bean property formed by isCamera and setCamera is named camera, while the public field
     * keeps the name isCamera.
     */
    public boolean isCamera() {
        return isCamera;
    }

    public void setCamera(boolean camera) {
        this.isCamera = camera;
    }

    public boolean isEnableCrop() {
        return enableCrop;
    }

    public void setEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
    }

    public boolean isCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public boolean isHideBottomControls() {
        return hideBottomControls;
    }

    public void setHideBottomControls(boolean hideBottomControls) {
        this.hideBottomControls = hideBottomControls;
    }

    public boolean isShowCropFrame() {
        return showCropFrame;
    }

    public void setShowCropFrame(boolean showCropFrame) {
        this.showCropFrame = showCropFrame;
    }

    public boolean isShowCropGrid() {
        return showCropGrid;
    }

    public void setShowCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
    }

    public boolean isOpenClickSound() {
        return openClickSound;
    }

    public void setOpenClickSound(boolean openClickSound) {
        this.openClickSound = openClickSound;
    }

    /**
     * cropCompressQuality and minimumCompressSize are plain ints with no range check; their
     * defaults are 90 and 100.
     */
    public int getCropCompressQuality() {
        return cropCompressQuality;
    }

    public void setCropCompressQuality(int cropCompressQuality) {
        this.cropCompressQuality = cropCompressQuality;
    }

    public int getMinimumCompressSize() {
        return minimumCompressSize;
    }

    public void setMinimumCompressSize(int minimumCompressSize) {
        this.minimumCompressSize = minimumCompressSize;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public boolean isCircleDimmedLayer() {
        return circleDimmedLayer;
    }

    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        this.circleDimmedLayer = circleDimmedLayer;
    }

    public int getCropW() {
        return cropW;
    }

    public void setCropW(int cropW) {
        this.cropW = cropW;
    }

    public int getCropH() {
        return cropH;
    }

    public void setCropH(int cropH) {
        this.cropH = cropH;
    }

    /**
     * ratioX and ratioY work as a pair: for instance, 3 and 4 describe a 3:4 box, and the default
     * of 0 in both means no fixed ratio.
     */
    public int getRatioX() {
        return ratioX;
    }

    public void setRatioX(int ratioX) {
        this.ratioX = ratioX;
    }

    public int getRatioY() {
        return ratioY;
    }

    public void setRatioY(int ratioY) {
        this.ratioY = ratioY;
    }

    /**
     * Null until set, meaning no upload platform has been chosen.
     */
    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
