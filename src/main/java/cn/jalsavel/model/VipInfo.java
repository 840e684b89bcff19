/*
 * Groups the member fields the app passes when binding a visitor. All are strings, set once by the
 * constructor and read through getters.
 */
package cn.jalsavel.model;

/**
 * The member (vip) data that the app binds to the visitor.
 */
public class VipInfo {

    private String vipNo;
    private String vipName;
    /**
     * Dates and times stay as text in whatever form the caller passes; nothing here parses them.
     */
    private String regTime;
    private String lastLoginTime;
    private String gender;
    private String birthday;
    private String phone;
    private String address;

    /**
     * Takes the eight values in field order, with no checks; the tests pass "" for the ones they
     * do not care about.
     */
    public VipInfo(String vipNo, String vipName, String regTime, String lastLoginTime,
                          String gender, String birthday, String phone, String address) {
        this.vipNo = vipNo;
        this.vipName = vipName;
        this.regTime = regTime;
        this.lastLoginTime = lastLoginTime;
        this.gender = gender;
        this.birthday = birthday;
        this.phone = phone;
        this.address = address;
    }

    public String getVipNo() {
        return vipNo;
    }

    public String getVipName() {
        return vipName;
    }

    public String getRegTime() {
        return regTime;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
