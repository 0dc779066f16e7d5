/*
 * Describes one gift pack with private fields and getter/setter pairs: ids, a name and icon,
 * remaining and total counts, a nested GiftDesc, and two long times. The accessors only store and
 * return values. Nothing here checks that remainNumber stays within totalNumber or that
 * expiredTime comes after effectiveTime.
 */
package com.calvolin.gamesdk.bean;

public class PackDetail {



        private int giftId;
        private int gameId;
        private int serverId;
        private String giftName;
        private int remainNumber;
        private int totalNumber;
        private String giftIcon;
        /**
         * Null until setGiftDesc is called, so reading getGiftDesc().giftContent on a fresh
         * instance throws NullPointerException.
         */
        private GiftDesc giftDesc;
        private int letterId;

        private int giftType;

        private int sortIndex;
        /**
         * Both times are long, so values above 2,147,483,647 fit without overflow.
         */
        private long effectiveTime;
        private long expiredTime;

        private int giftClass;




        /**
         * These accessors refer to giftCode before its declaration below. Java allows a method to
         * use an instance field declared later in the class body.
         */
        public String getGiftCode() {
            return giftCode;
        }

        public void setGiftCode(String giftCode) {
            this.giftCode = giftCode;
        }

        /**
         * Declared after its accessors, but it is an ordinary instance field that defaults to
         * null.
         */
        private String giftCode;

    public int getLetterId() {
        return letterId;
    }

    public void setLetterId(int letterId) {
        this.letterId = letterId;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public int getGiftClass() {
        return giftClass;
    }

    public void setGiftClass(int giftClass) {
        this.giftClass = giftClass;
    }



    public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public int getServerId() {
            return serverId;
        }

        public void setServerId(int serverId) {
            this.serverId = serverId;
        }

        public int getGiftType() {
        return giftType;
    }

        public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public int getRemainNumber() {
            return remainNumber;
        }

        public void setRemainNumber(int remainNumber) {
            this.remainNumber = remainNumber;
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        public void setTotalNumber(int totalNumber) {
            this.totalNumber = totalNumber;
        }

        public String getGiftIcon() {
            return giftIcon;
        }

        public void setGiftIcon(String giftIcon) {
            this.giftIcon = giftIcon;
        }


        public GiftDesc getGiftDesc() {
            return giftDesc;
        }

        public void setGiftDesc(GiftDesc giftDesc) {
            this.giftDesc = giftDesc;
        }

        /**
         * Static nested class, so a GiftDesc can be created with new PackDetail.GiftDesc()
         * independently of any PackDetail. Its two public String fields default to null.
         */
        public static class GiftDesc  {
        public String giftContent;
        public String receiveWay;
    }






}
