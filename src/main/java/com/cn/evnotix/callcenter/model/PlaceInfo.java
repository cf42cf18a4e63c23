/*
 * Serializable pair of statistics: duration and count as text, each with a percentage share stored
 * as a boxed Double.
 */
package com.cn.evnotix.callcenter.model;

import java.io.Serializable;

public class PlaceInfo implements Serializable {

  private String duration;
  private String count;
  private Double durationPercent;
  private Double countPercent;

  /**
   * The no-arg constructor leaves all four fields null, so callers unboxing a percent before
   * setting it get a NullPointerException.
   */
  public PlaceInfo() {

  }

  /**
   * Values are stored as given, and the percentages are not checked against the duration or count.
   */
  public PlaceInfo(String duration, String count, Double durationPercent,
      Double countPercent) {
    this.duration = duration;
    this.count = count;
    this.durationPercent = durationPercent;
    this.countPercent = countPercent;
  }

  public Double getDurationPercent() {
    return durationPercent;
  }

  public void setDurationPercent(Double durationPercent) {
    this.durationPercent = durationPercent;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public Double getCountPercent() {
    return countPercent;
  }

  public void setCountPercent(Double countPercent) {
    this.countPercent = countPercent;
  }

  public void setCount(String count) {
    this.count = count;
  }

  public String getDuration() {
    return duration;
  }

  public String getCount() {
    return count;
  }

}
