/*
 * Base class for the lock reply parsers. It decides when a reply's frames are complete, scans the
 * buffered frames for error reports from the lock and raises them as BLEException codes, and
 * supplies defaults that subclasses override. Subclasses read the same frames through getDataList
 * and the same device through mDevice.
 */
package com.velvara.technology.bluetoothsdk.protocol.Parser.Parsers;

import com.velvara.technology.bluetooth.Device;
import com.velvara.technology.bluetooth.exception.BLEException;
import com.velvara.technology.bluetooth.parser.BaseDataParser;
import com.velvara.technology.bluetooth.util.UnpackRevDataUtil;
import com.velvara.technology.bluetooth.util.Utils;
import com.velvara.technology.bluetoothsdk.protocol.Beans.Exception4CDataBean;

import java.util.List;

public class BaseLockDataParser<T> extends BaseDataParser<T> {

    public BaseLockDataParser(Device device) {
        super(device);
    }

    @Override
    public boolean isEnd(byte[] data) {
        // A frame ends the reply when its first byte, read as a signed Java byte, is negative,
        // meaning its high bit is set. So 0x80 gives -128 and ends the reply, while 0x7F gives 127
        // and does not. An empty frame throws ArrayIndexOutOfBoundsException.
        return data[0] < 0;
    }

    @Override
    public void validLockException() throws BLEException {
        List<byte[]> dataListTmp = getDataList();
        //查询异常
        for (int i = 0; i < dataListTmp.size(); i++) {
            // If byte 1 of any frame is 0x40, code 3 is raised at once, before anything is
            // decrypted.
            if (dataListTmp.get(i)[1] == 0x40) {
                throw new BLEException(3);
            }
        }
        byte[] srcData = UnpackRevDataUtil.combine(getDataList());
        // The joined frames are decrypted only to read the byte at index 3. The bean is then
        // filled by a separate decriptAndUnpack of the raw buffer.
        byte[] decryptedData = Utils.decryptValue(mDevice, srcData);
        // 0x4C 帧：锁上报的退出原因
        if (UnpackRevDataUtil.isFrameValid(decryptedData) && decryptedData[3] == 0x4C) {
            byte[] parse4CData = UnpackRevDataUtil.decriptAndUnpack(mDevice, srcData);
            Exception4CDataBean exception4cDataBean = new Exception4CDataBean();
            UnpackRevDataUtil.dataToObject(0, parse4CData, exception4cDataBean);
            // Exit reason 0 raises code 5 and reason 1 raises code 4. Any other reason falls
            // through, and no exception is thrown.
            if (exception4cDataBean.getBtExitReason() == 0) {
                throw new BLEException(5);
            }
            if (exception4cDataBean.getBtExitReason() == 1) {
                throw new BLEException(4);
            }
        }
    }

    @Override
    public int getRevCmdCode() {
        // These are defaults that subclasses override. A parser that keeps them reports 0 as its
        // command code and parses to null.
        return 0;
    }

    @Override
    public T parseData() throws BLEException {
        return null;
    }
}
