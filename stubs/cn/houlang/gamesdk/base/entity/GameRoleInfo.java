/* Stand-in for the channel SDK's role data (see HoulangPlaySdk). */
package cn.houlang.gamesdk.base.entity;

public class GameRoleInfo {
    private String userId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String rolePower;
    private String vipLevel;
    private String balance;

    public void setUserId(String userId) { this.userId = userId; }

    public void setRoleId(String roleId) { this.roleId = roleId; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

    public void setServerId(String serverId) { this.serverId = serverId; }

    public void setServerName(String serverName) { this.serverName = serverName; }

    public void setRolePower(String rolePower) { this.rolePower = rolePower; }

    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }

    public void setBalance(String balance) { this.balance = balance; }

    @Override
    public String toString() {
        // Every field is listed; roleCreate, roleLogin and roleUpgrade log this text as is.
        return "GameRoleInfo{userId=" + userId + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", serverId=" + serverId + ", serverName=" + serverName
                + ", rolePower=" + rolePower + ", vipLevel=" + vipLevel + ", balance=" + balance + "}";
    }
}
