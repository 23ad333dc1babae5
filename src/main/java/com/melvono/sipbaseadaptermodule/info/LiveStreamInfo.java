/*
 * Parcelable record of a live stream endpoint: device address and ID; cid, did and transaction ID;
 * separate IPs and audio/video ports for receiving and sending; audio sampling and encoding
 * parameters; and several SDP bodies with content type, pai and user agent text. Callers fill it
 * through public fields or setters. writeToParcel flattens twenty-five values in one fixed
 * sequence, and CREATOR rebuilds an object through a private Parcel constructor that reads the
 * same sequence back. The parcel sequence groups values by direction rather than following
 * declaration order.
 */
package com.melvono.sipbaseadaptermodule.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Note:
 *      直播流端信息
 */
public class LiveStreamInfo implements Parcelable{
    /**
     * Fields are public with no validation. Ports are plain ints with no range check, and any
     * string may be null.
     */
    public String deviceIP;                            //设备IP
    public String deviceID;                            //设备Id
    /**
     * cid and did have no comment and no checks. They are parcelled after packType, not next to
     * deviceID.
     */
    public int cid;
    public int did;
    public int tid;                                    //事务ID
    public int recvAudioStreamPort;                    //接受音频流端口
    public int recvVideoStreamPort;                    //接受视频流端口
    public int sendAudioStreamPort;                    //发送音频流端口
    public int sendVideoStreamPort;                    //发送视频流端口
    public String recvStreamIP;                        //接受数据流IP
    public String sendStreamIP;                        //发送数据流IP
    public int sipPort;                                //sip端口
    public int sampleRate;                             //音频采样率
    public int encodeType;                             //音频编码类型

    /**
     * sampleDepth and packType are stored as given and parcelled right after sampleRate.
     */
    public int sampleDepth;
    public int packType;
    public String videoSDPContent;                     //视频协商SDP描述
    public String audioSDPContent;                     //音频协商SDP描述

    public String strContentType;                      //内容类型

    /**
     * Stored and parcelled as an opaque string; nothing here parses it.
     */
    public String pai;

    public String rspSDPContent;                       //返回SDP
    public String reqSDPContent;                       //请求SDP

    public String videoOutSDPContent;                  //视频对讲SDPContent
    public String audioOutSDPContent;                  //音频对讲SDPContent

    /**
     * Parcelled last, after pai. A new field placed after it must go at the end of both
     * writeToParcel and the reading constructor.
     */
    public String userAgent;


    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getRecvStreamIP() {
        return recvStreamIP;
    }

    public void setRecvStreamIP(String recvStreamIP) {
        this.recvStreamIP = recvStreamIP;
    }

    public int getRecvAudioStreamPort() {
        return recvAudioStreamPort;
    }

    public void setRecvAudioStreamPort(int recvAudioStreamPort) {
        this.recvAudioStreamPort = recvAudioStreamPort;
    }

    public int getRecvVideoStreamPort() {
        return recvVideoStreamPort;
    }

    public void setRecvVideoStreamPort(int recvVideoStreamPort) {
        this.recvVideoStreamPort = recvVideoStreamPort;
    }

    public String getSendStreamIP() {
        return sendStreamIP;
    }

    public void setSendStreamIP(String sendStreamIP) {
        this.sendStreamIP = sendStreamIP;
    }

    public int getSendAudioStreamPort() {
        return sendAudioStreamPort;
    }

    public void setSendAudioStreamPort(int sendAudioStreamPort) {
        this.sendAudioStreamPort = sendAudioStreamPort;
    }

    public int getSendVideoStreamPort() {
        return sendVideoStreamPort;
    }

    public void setSendVideoStreamPort(int sendVideoStreamPort) {
        this.sendVideoStreamPort = sendVideoStreamPort;
    }

    public int getSipPort() {
        return sipPort;
    }

    public void setSipPort(int sipPort) {
        this.sipPort = sipPort;
    }

    public String getVideoSDPContent() {
        return videoSDPContent;
    }

    public void setVideoSDPContent(String videoSDPContent) {
        this.videoSDPContent = videoSDPContent;
    }

    public String getAudioSDPContent() {
        return audioSDPContent;
    }

    public void setAudioSDPContent(String audioSDPContent) {
        this.audioSDPContent = audioSDPContent;
    }

    public int getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(int encodeType) {
        this.encodeType = encodeType;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleDepth() {
        return sampleDepth;
    }

    public void setSampleDepth(int sampleDepth) {
        this.sampleDepth = sampleDepth;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getStrContentType() {
        return strContentType;
    }

    public void setStrContentType(String strContentType) {
        this.strContentType = strContentType;
    }

    public String getRspSDPContent() {
        return rspSDPContent;
    }

    public void setRspSDPContent(String rspSDPContent) {
        this.rspSDPContent = rspSDPContent;
    }

    public String getReqSDPContent() {
        return reqSDPContent;
    }

    public void setReqSDPContent(String reqSDPContent) {
        this.reqSDPContent = reqSDPContent;
    }

    public String getVideoOutSDPContent() {
        return videoOutSDPContent;
    }

    public void setVideoOutSDPContent(String videoOutSDPContent) {
        this.videoOutSDPContent = videoOutSDPContent;
    }

    public String getAudioOutSDPContent() {
        return audioOutSDPContent;
    }

    public void setAudioOutSDPContent(String audioOutSDPContent) {
        this.audioOutSDPContent = audioOutSDPContent;
    }

    public String getPai() {
        return pai;
    }

    public void setPai(String pai) {
        this.pai = pai;
    }

    @Override
    public int describeContents() {
        // 0 marks that the flattened form holds no file descriptors.
        return 0;
    }

    /**
     * Writes 25 values, 13 strings and 12 ints, in a sequence that differs from declaration order:
     * recvStreamIP precedes the receive ports, sendStreamIP precedes the send ports, and
     * encodeType comes before sampleRate. flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceIP);
        dest.writeString(deviceID);
        // Each direction is written as IP, then audio port, then video port, so the receive and
        // send blocks have the same layout.
        dest.writeString(recvStreamIP);
        dest.writeInt(recvAudioStreamPort);
        dest.writeInt(recvVideoStreamPort);
        dest.writeString(sendStreamIP);
        dest.writeInt(sendAudioStreamPort);
        dest.writeInt(sendVideoStreamPort);
        dest.writeInt(sipPort);
        dest.writeString(videoSDPContent);
        dest.writeString(audioSDPContent);
        dest.writeInt(encodeType);
        dest.writeInt(sampleRate);
        dest.writeInt(sampleDepth);
        dest.writeInt(packType);
        dest.writeInt(cid);
        dest.writeInt(did);
        dest.writeInt(tid);
        dest.writeString(strContentType);
        dest.writeString(rspSDPContent);
        dest.writeString(reqSDPContent);
        dest.writeString(videoOutSDPContent);
        dest.writeString(audioOutSDPContent);
        dest.writeString(pai);
        dest.writeString(userAgent);
    }

    /**
     * Empty instance for building by hand: ints 0, strings null.
     */
    public LiveStreamInfo() {}

    /**
     * Private, so outside code builds from a Parcel only through CREATOR. Each read takes the next
     * value from the Parcel's cursor, so the sequence must match writeToParcel exactly. For
     * example, reading sampleRate before encodeType would give each field the other's number, and
     * a misplaced readString would shift every later field.
     */
    private LiveStreamInfo(Parcel source) {
        deviceIP = source.readString();
        deviceID = source.readString();
        recvStreamIP = source.readString();
        recvAudioStreamPort = source.readInt();
        recvVideoStreamPort = source.readInt();
        sendStreamIP = source.readString();
        sendAudioStreamPort = source.readInt();
        sendVideoStreamPort = source.readInt();
        sipPort = source.readInt();
        videoSDPContent = source.readString();
        audioSDPContent = source.readString();
        // encodeType is read before sampleRate to match the write, although sampleRate is declared
        // first.
        encodeType = source.readInt();
        sampleRate = source.readInt();
        sampleDepth = source.readInt();
        packType = source.readInt();
        // cid, did and tid are read after packType here, following the write order rather than
        // their declared place near the top.
        cid = source.readInt();
        did = source.readInt();
        tid = source.readInt();
        strContentType = source.readString();
        rspSDPContent = source.readString();
        reqSDPContent = source.readString();
        videoOutSDPContent = source.readString();
        audioOutSDPContent = source.readString();
        pai = source.readString();
        userAgent = source.readString();
    }

    /**
     * The framework finds this field by the exact name CREATOR. createFromParcel can reach the
     * private constructor because it is nested in this class.
     */
    public static final Creator<LiveStreamInfo> CREATOR = new Creator<LiveStreamInfo>() {
        @Override
        public LiveStreamInfo createFromParcel(Parcel source) {
            return new LiveStreamInfo(source);
        }

        @Override
        public LiveStreamInfo[] newArray(int size) {
            // A new array of the given length with all entries null.
            return new LiveStreamInfo[size];
        }
    };
}
