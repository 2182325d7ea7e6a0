/*
 * Plain mutable record describing one sport session: start and end time strings, duration, a
 * numeric sport type, data source, steps, calories, distance, speed, an sid and a sync flag. The
 * sport type is kept as an int code, and one pair of methods converts it to and from its Chinese
 * label (codes 1 to 5: walking, running, cycling, skating, skiing).
 */
package com.bradevik.watch.entity;

public class SportInfo {
    
    //运动表
    int  id;
    String time;        //开始时间
    int  spendTime;   //耗时
    String  endTime; //结束时间
    int  sportType;  //运动种类
    int  dataSource; //数据来源
    int  stepNum;    //步数
    float  calorie;     //消耗热量
    float    distance;   //距离
    float  speed;    //速度
    int    sid;
    /**
     * Defaults to false until setSync is called.
     */
    boolean sync;     //同步状态
    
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

    public int getSpendTime() {
        return spendTime;
    }
    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }
    public String getEndTime() {
        return endTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public int getSportType() {
        return sportType;
    }
    /**
     * Only codes 2 to 5 have their own label; code 1 and any other value, such as 0 or 7, fall
     * through to the initial walking label, so getStringSportType never returns null.
     */
    public String getStringSportType() {
        String stype="走路";
        
        switch (sportType) {
            case 2:
                stype = "跑步";
                break;
            case 3:
                stype = "骑车";
                break;
            case 4:
                stype = "溜冰";
                break;
            case 5:
                stype = "滑雪";
                break;
            default:
                break;
        }
        
        return stype;
    }
    public void setSportType(int sportType) {
        this.sportType = sportType;
    }
    /**
     * Inverse of getStringSportType: any unrecognised label leaves Itype at 1, so it stores
     * walking, and a null stype throws NullPointerException because equals is called on it. A
     * round trip through the label turns an unknown code such as 9 into 1.
     */
    public void setStringSportType(String stype) {
        int Itype = 1;
        
        if(stype.equals("走路"))
        {
            Itype = 1;
        }
        else if(stype.equals("跑步"))
        {
            Itype = 2;
        }
        else if(stype.equals("骑车"))
        {
            Itype = 3;
        }
        else if(stype.equals("溜冰"))
        {
            Itype = 4;
        }
        else if(stype.equals("滑雪"))
        {
            Itype = 5;
        }
        
        this.sportType = Itype;
    }
    
    public int getDataSource() {
        return dataSource;
    }
    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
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
    
    public float getDistance()
    {
        return distance;
    }
    public void setDistance(float disstance)
    {
        this.distance = disstance;
    }
    
    public float getSpeed() {
        return speed;
    }
    public void setSpeed(float speed) {
        this.speed = speed;
    }
    public int getSid() {
        return sid;
    }
    public void setSid(int sid) {
        this.sid = sid;
    }
    public boolean isSync() {
        return sync;
    }
    public void setSync(boolean sync) {
        this.sync = sync;
    }
}
