/*
 * Plain holder for one daily total row: a date string, a step count, calorie and distance floats,
 * and a source flag, each returned exactly as set.
 */
package com.bradevik.watch.entity;

/**
 * 总步数表 (StepNumTab / StepNumM7Tab) 的一行.
 */
public class StepNumInfo {
    
    int id;
    /**
     * Text in yyyy-MM-dd form sorts in date order when compared as strings.
     */
    String time;    //日期 yyyy-MM-dd
    int stepNum;    //步数
    /**
     * No unit is fixed here for calorie or distance.
     */
    float calorie;    //消耗热量
    float distance;    //距离
    /**
     * An unset source is 0, which is the phone value.
     */
    int dataSource;    //数据来源 1手表 0手机
    
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public int getStepNum() {
        return stepNum;
    }
    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }
    public float getCalorie() {
        return calorie;
    }
    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }
    public float getDistance() {
        return distance;
    }
    public void setDistance(float distance) {
        this.distance = distance;
    }
    public int getDataSource() {
        return dataSource;
    }
    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }
}
