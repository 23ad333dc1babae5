/*
 * Holds the data for one Bluetooth device entry: its name, whether a key is needed and whether it
 * is the default key, a card number, a sort key, a signal level, a pairing code and the
 * BluetoothDevice itself. It is Parcelable so it can pass between Android components. Only name,
 * isEncryption, macAddress, isDefaultKey, cardId, sortIndex and bluetoothDevice travel through the
 * parcel, and writeToParcel and the Parcel constructor must handle them in the same order.
 */
package com.talberel.bluetooth.bean;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BlueToothItem implements Parcelable {
    /**
     * 物业机名称
     */
    public String name;
    /**
     * 是否需要密钥
     */
    public boolean isEncryption;
    /**
     *蓝牙的macAddress
     */
    public String macAddress;
    /**
     * 是否为默认密钥
     */
    public boolean isDefaultKey;
    /**
     * 卡号
     */
    public String cardId;
    /**
     * 排序key
     */
    public int sortIndex;
    /**
     * 蓝牙设备
     */
    public BluetoothDevice bluetoothDevice;
    /**
     * 是否通过编号匹配的
     */
    public boolean isMatchCode;

    /**
     * 是否连接上了
     */
    public boolean isMatching;

    public boolean isMatching() {
        return isMatching;
    }

    public void setMatching(boolean matching) {
        isMatching = matching;
    }

    /**
     * Leaves every field at its default for the caller to fill in; the fields are public, so
     * setters and direct writes change the same state.
     */
    public BlueToothItem() {
    }


    /**
     * 配对码
     */
    public String macCode;
    /**
     * 信号强度
     */
    public int RssiLevel;
    /**
     * 蓝牙设备的物理地址
     */
    public String deviceAddress;

    /**
     * Reads fields back in exactly the order writeToParcel wrote them. macCode, RssiLevel,
     * deviceAddress and isMatching are not in the parcel, so they keep their defaults (null, 0,
     * null, false), and isMatchCode is always reset to false.
     */
    public BlueToothItem(Parcel in) {
        name = in.readString();
        // A boolean comes back from a single byte, where any nonzero value means true.
        isEncryption = in.readByte() != 0;
        macAddress = in.readString();
        isDefaultKey = in.readByte() != 0;
        cardId = in.readString();
        sortIndex = in.readInt();
        // Uses the class loader of BluetoothDevice to unpack the nested Parcelable; a null device
        // written by writeParcelable reads back as null.
        bluetoothDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        isMatchCode=false;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // Booleans are stored as one byte, 1 or 0, which matches the nonzero test on read.
        dest.writeByte((byte) (isEncryption ? 1 : 0));
        dest.writeString(macAddress);
        dest.writeByte((byte) (isDefaultKey ? 1 : 0));
        dest.writeString(cardId);
        dest.writeInt(sortIndex);
        // A field added here must also be read at the same position in the Parcel constructor, or
        // every later read shifts.
        dest.writeParcelable(bluetoothDevice, flags);


    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework calls createFromParcel to rebuild items and newArray to size arrays of them.
     */
    public static final Creator<BlueToothItem> CREATOR = new Creator<BlueToothItem>() {
        @Override
        public BlueToothItem createFromParcel(Parcel in) {
            return new BlueToothItem(in);
        }

        @Override
        public BlueToothItem[] newArray(int size) {
            return new BlueToothItem[size];
        }
    };
    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public boolean isEncryption() {
        return isEncryption;
    }

    public void setEncryption(boolean encryption) {
        isEncryption = encryption;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public boolean isDefaultKey() {
        return isDefaultKey;
    }

    public void setDefaultKey(boolean defaultKey) {
        isDefaultKey = defaultKey;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }
    public boolean isMatchCode() {
        return isMatchCode;
    }

    public void setMatchCode(boolean matchCode) {
        isMatchCode = matchCode;
    }

    public String getMacCode() {
        return macCode;
    }

    public void setMacCode(String macCode) {
        this.macCode = macCode;
    }

    public int getRssiLevel() {
        return RssiLevel;
    }

    public void setRssiLevel(int rssiLevel) {
        RssiLevel = rssiLevel;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }
}
