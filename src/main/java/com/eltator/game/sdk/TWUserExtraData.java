/*
 * A plain holder for the role data the game reports through submitExtraData. Of everything set
 * here, the default TWUserAdapter logs only the role id and the data type. Fields left unset keep
 * Java defaults: null for strings and zero for numbers.
 */
package com.eltator.game.sdk;

public class TWUserExtraData {
    /**
     * A bare int code; the demo sends 3 when it reports a role.
     */
    private int dataType;
    /**
     * Free-form text; this class applies no format to it.
     */
    private String additionalParameters;
    private String eventType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * A String, so the demo passes the level 10 as text and nothing here checks that it is
     * numeric.
     */
    private String roleLevel;
    /**
     * moneyNum, balance and totalPayAmount are ints, so each is limited to 2,147,483,647.
     */
    private int moneyNum;
    /**
     * The demo sets this in seconds, as the current milliseconds divided by 1000.
     */
    private long roleCreateTime;
    /**
     * The guild fields are all Strings, including the level, so no numeric check happens here.
     */
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    /**
     * A long, unlike the int money fields, so values past the int range fit.
     */
    private long power;
    /**
     * An int code kept apart from the profession text; nothing here keeps the two in step.
     */
    private int professionid;
    private String profession;
    private int roleGender;
    /**
     * A String here and in TWPayParams, where the demo sets 0 as text.
     */
    private String vip;
    private String roleGradeDesc;
    private long roleGradeUTime;
    private int balance;
    private int totalPayAmount;
    /**
     * A long, like roleCreateTime; this class fixes no unit for it.
     */
    private long totalOnlineTime;

    public int getDataType() { return dataType; }

    /**
     * Setters store values as given, with no checks, and null is kept.
     */
    public void setDataType(int dataType) { this.dataType = dataType; }

    public String getAdditionalParameters() { return additionalParameters; }

    public void setAdditionalParameters(String additionalParameters) { this.additionalParameters = additionalParameters; }

    public String getEventType() { return eventType; }

    public void setEventType(String eventType) { this.eventType = eventType; }

    public String getServerID() { return serverID; }

    public void setServerID(String serverID) { this.serverID = serverID; }

    public String getServerName() { return serverName; }

    public void setServerName(String serverName) { this.serverName = serverName; }

    public String getRoleID() { return roleID; }

    public void setRoleID(String roleID) { this.roleID = roleID; }

    public String getRoleName() { return roleName; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public String getRoleLevel() { return roleLevel; }

    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

    public int getMoneyNum() { return moneyNum; }

    public void setMoneyNum(int moneyNum) { this.moneyNum = moneyNum; }

    public long getRoleCreateTime() { return roleCreateTime; }

    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }

    public String getGuildId() { return guildId; }

    public void setGuildId(String guildId) { this.guildId = guildId; }

    public String getGuildName() { return guildName; }

    public void setGuildName(String guildName) { this.guildName = guildName; }

    public String getGuildLevel() { return guildLevel; }

    public void setGuildLevel(String guildLevel) { this.guildLevel = guildLevel; }

    public String getGuildLeader() { return guildLeader; }

    public void setGuildLeader(String guildLeader) { this.guildLeader = guildLeader; }

    public long getPower() { return power; }

    public void setPower(long power) { this.power = power; }

    public int getProfessionid() { return professionid; }

    public void setProfessionid(int professionid) { this.professionid = professionid; }

    public String getProfession() { return profession; }

    public void setProfession(String profession) { this.profession = profession; }

    public int getRoleGender() { return roleGender; }

    public void setRoleGender(int roleGender) { this.roleGender = roleGender; }

    public String getVip() { return vip; }

    public void setVip(String vip) { this.vip = vip; }

    public String getRoleGradeDesc() { return roleGradeDesc; }

    public void setRoleGradeDesc(String roleGradeDesc) { this.roleGradeDesc = roleGradeDesc; }

    public long getRoleGradeUTime() { return roleGradeUTime; }

    public void setRoleGradeUTime(long roleGradeUTime) { this.roleGradeUTime = roleGradeUTime; }

    public int getBalance() { return balance; }

    public void setBalance(int balance) { this.balance = balance; }

    public int getTotalPayAmount() { return totalPayAmount; }

    public void setTotalPayAmount(int totalPayAmount) { this.totalPayAmount = totalPayAmount; }

    public long getTotalOnlineTime() { return totalOnlineTime; }

    public void setTotalOnlineTime(long totalOnlineTime) { this.totalOnlineTime = totalOnlineTime; }

}
