/*
 * Plain holder for a Bluetooth device that the watch remembers: an int id plus name and address
 * strings, none of them checked.
 */
package com.bradevik.watch.entity;

/**
 * 手表记住的蓝牙设备 (SPW1413: id,name,address).
 */
public class BlueDriverInfo {
    
    int id;
    String name;    //设备名称
    /**
     * Stored as given; no address format is checked.
     */
    String address;    //设备地址
    
    public void setId(int id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
}
