package com.aldelin.appcloud.lib.common.domain;

import java.io.Serializable;

/**
 * 地图定位信息，作为组织等实体的一部分随实体一起传递。
 */
public class GisInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
