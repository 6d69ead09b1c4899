package com.aldelin.ecommunity.plugin.population.model;

import com.aldelin.ecommunity.plugin.population.entity.RentalHouse;

import java.io.Serializable;

/**
 * 房屋编辑页的数据：房屋本身和它作为出租房时的出租信息。
 * 两者都预先建好空记录，新增房屋时页面可以直接读写。
 */
public class HouseVo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 房屋信息 */
    private RentalHouse house = new RentalHouse();
    /** 出租房信息 */
    private RentalHouse rentalHouse = new RentalHouse();

    public RentalHouse getHouse() {
        return house;
    }

    public void setHouse(RentalHouse house) {
        this.house = house;
    }

    public RentalHouse getRentalHouse() {
        return rentalHouse;
    }

    public void setRentalHouse(RentalHouse rentalHouse) {
        this.rentalHouse = rentalHouse;
    }
}
