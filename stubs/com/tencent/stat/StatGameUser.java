// Stand-in for MTA analytics' game user, which is not here: it holds what it is given.
package com.tencent.stat;

public class StatGameUser {

    private String worldName;
    private String account;
    private String level;

    public void setWorldName(String worldName) {
        this.worldName = worldName;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "world=" + worldName + " account=" + account + " level=" + level;
    }
}
