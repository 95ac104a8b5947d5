/*
 * Describes one edited layer: a resource type, a resource key, a mirror flag and a user transform
 * kept as the nine values of an Android Matrix. A static identity array and a factory for fresh
 * identity arrays give callers a starting transform. copy builds a duplicate whose matrix array is
 * copied rather than shared.
 */
package com.gardetia.nuan.edit.layer.data;

import android.graphics.Matrix;

import com.gardetia.nuan.common.utils.ResourceType;

import java.util.Arrays;

/**
 * @Description: 图层数据
 */
public class LayerData {

    private ResourceType type;

    //用户变换矩阵
    private float[] userMatrix;

    /**
     * The static block below fills this array with the identity values of a new Matrix.
     * getEmptyMatrixValue returns an array with the same values.
     */
    public static float[] EMPTY_MATRIX = new float[9];

    static {
        new Matrix().getValues(EMPTY_MATRIX);
    }

    /**
     * Allocates a new nine-value array on every call, so a caller can change the result without
     * touching EMPTY_MATRIX or another caller's array.
     */
    public static float[] getEmptyMatrixValue() {
        float[] res = new float[9];
        new Matrix().getValues(res);
        return res;
    }

    public LayerData copy() {
        LayerData result = new LayerData();
        result.setType(type);
        // A null matrix stays null in the copy. Otherwise the values are copied into a new array,
        // so later edits to either object's matrix do not reach the other.
        if (userMatrix != null) {
            result.setUserMatrix(Arrays.copyOf(userMatrix, userMatrix.length));
        }
        result.setFileKey(fileKey);
        result.setFlipped(flipped);
        return result;
    }

    //资源ID
    private String fileKey;
    //是否镜像
    private boolean flipped;

    public String getFileKey() {
        return fileKey;
    }

    public ResourceType getType() {
        return type;
    }

    public float[] getUserMatrix() {
        return userMatrix;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void setType(ResourceType type) {
        this.type = type;
    }

    public void setUserMatrix(float[] userMatrix) {
        this.userMatrix = userMatrix;
    }

    @Override
    public String toString() {
        return "LayerData{" +
                "type=" + type +
                ", userMatrix=" + Arrays.toString(userMatrix) +
                ", fileKey='" + fileKey + '\'' +
                ", flipped=" + flipped +
                '}';
    }
}
