package com.velvara.technology.bluetoothsdk;

public final class R {
}
