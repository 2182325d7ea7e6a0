/*
 * Plain holder for the six string fields of a device report. Each field starts null, and each
 * getter returns exactly what its setter stored, with no checks. The fields have package access,
 * so classes in this package can also set them directly.
 */
package com.bradevik.user.entity;

/**
 * 每日上报的设备信息 (fn=UseUserInfo).
 */
public class DeviceInfoEntity {
    
    String address;    //位置
    String os;    //系统
    /**
     * Kept as text, so a watch number keeps any leading zeros.
     */
    String tableNo;    //手表编号
    String uid;    //用户id
    String brand;    //手机型号
    String osv;    //系统版本
    
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getOs() {
        return os;
    }
    public void setOs(String os) {
        this.os = os;
    }
    public String getTableNo() {
        return tableNo;
    }
    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }
    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getBrand() {
        return brand;
    }
    public void setBrand(String brand) {
        this.brand = brand;
    }
    public String getOsv() {
        return osv;
    }
    public void setOsv(String osv) {
        this.osv = osv;
    }
}
