/*
 * Serializable bus event that carries the text fields read during identity recognition (name,
 * address, birthday, nation, sex, card number and region parts), plus three image strings and a
 * free extend field. All thirteen fields are public and start null.
 */
package com.aldelin.appcloud.host.lib.common.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

import java.io.Serializable;

/**
 * 身份识别之后发送整个消息告知UI
 *
 */
public class EventRecognitionResult implements IAldelinEvent, Serializable {

  public String name;//姓名
  public String address;//地址
  public String birthday;//生日
  public String nation;//民族
  public String sex;
  public String IDCardNumber;//身份证号
  public String image_idcard_full;
  public String image_idcard_cut;
  public String image_head;
  public String province;
  public String city;
  public String district;
  public String extend;


  @Override
  public String toString() {
    return "EventRecognitionResult{" +
        "name='" + name + '\'' +
        ", address='" + address + '\'' +
        ", birthday='" + birthday + '\'' +
        ", nation='" + nation + '\'' +
        ", sex='" + sex + '\'' +
        ", IDCardNumber='" + IDCardNumber + '\'' +
        ", image_idcard_full='" + image_idcard_full + '\'' +
        ", image_idcard_cut='" + image_idcard_cut + '\'' +
        ", image_head='" + image_head + '\'' +
        ", province='" + province + '\'' +
        ", city='" + city + '\'' +
        ", district='" + district + '\'' +
        ", extend='" + extend + '\'' +
        '}';
  }
}
