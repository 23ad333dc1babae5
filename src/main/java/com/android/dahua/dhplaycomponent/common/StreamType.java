/*
 * Main and two assist stream types, each carrying an explicit value from 1 to 3.
 */
package com.android.dahua.dhplaycomponent.common;

public enum StreamType {
    eMain(1),	        //主码流
    eAssert(2),		//辅码流1
    eThird(3);	        //辅码流2

    public int value;
    public static class Counter {
        public static int next;
    }
    /**
     * A constant declared without a value would take Counter.next, which each constructor sets to
     * its own value plus one, so after eThird it is 4.
     */
    private StreamType() {
        this(Counter.next);
    }
    private StreamType(int seed) {
        value = seed;
        Counter.next = value + 1;
    }

    public static int parseToInt(StreamType streamType){
        return streamType.value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values() in order; an unmatched value such as 0 returns null.
     */
    public static StreamType getValue(int value){
        for(StreamType type: StreamType.values()){
            if(type.value == value){
                return type;
            }
        }
        return null;
    }
}
