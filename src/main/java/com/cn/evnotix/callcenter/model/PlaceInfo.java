package com.cn.evnotix.callcenter.model;

import java.io.Serializable;

public class PlaceInfo implements Serializable {

  private String name;
  private String address;
  private Double latitude;
  private Double longitude;

  public PlaceInfo() {

  }

  public PlaceInfo(String name, String address, Double latitude,
      Double longitude) {
    this.name = name;
    this.address = address;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public Double getLatitude() {
    return latitude;
  }

  public void setLatitude(Double latitude) {
    this.latitude = latitude;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Double getLongitude() {
    return longitude;
  }

  public void setLongitude(Double longitude) {
    this.longitude = longitude;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getName() {
    return name;
  }

  public String getAddress() {
    return address;
  }

}
