/*
 * Opens and closes a Bluetooth RFCOMM link to one printer, found by MAC address, and exposes that
 * link's input and output streams. The constructor only resolves the device. createSocket() must
 * succeed before getInputStream() or getOutputStream() return anything but null. closeSocket()
 * closes the streams and the socket, then clears all three. The socket field is static, so
 * connecting or closing through any instance replaces or drops the one socket that every instance
 * sees.
 */
package com.melbebex.www.jcprintersdk.factory.connecttype;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.melbebex.www.jcprintersdk.factory.AbstractDeviceAttributes;
import com.melbebex.www.jcprintersdk.log.PrintConnLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothDeviceAttributes extends AbstractDeviceAttributes {

    private static final String TAG = "BluetoothDeviceAttribut";

    /**
     * The socket is static, so every instance shares it; each instance keeps its own device,
     * which decides where createSocket() connects to.
     */
    private BluetoothDevice mBluetoothDevice;
    private static BluetoothSocket mBluetoothSocket;
    private OutputStream mOutputStream;
    private InputStream mInputStream;


    /**
     * getRemoteDevice builds a device object from the address without connecting. A malformed
     * address makes the adapter throw from this constructor.
     */
    public BluetoothDeviceAttributes(String bluetoothMac) {
        PrintConnLog.info(TAG, "createSocket", "开始连接mac：   传入的mac：" + bluetoothMac);
        mBluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bluetoothMac);
    }

    /**
     * The UUID is parsed on every call and names the service record that createSocket() builds its
     * RFCOMM socket against.
     */
    private static UUID getUuid() {
        return UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    }

    @SuppressLint("MissingPermission")
    @Override
    public boolean createSocket() {
        // Success is judged at the end by whether both streams were obtained. Every caught
        // exception runs closeSocket(), which nulls them, so those paths return false.
        long currentTime = System.currentTimeMillis();
        boolean isConnectedSuccess = false;
        try {
            PrintConnLog.info(TAG, "createSocket", "开始连接mac：" + mBluetoothDevice.getName() + "   mac：" + mBluetoothDevice.getAddress() + "   线程Id：" + Thread.currentThread().getId());
            PrintConnLog.info(TAG, "createSocket", "开始连接时间戳：" + currentTime);
            mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(getUuid());
            // Sleeps 200 ms between creating and connecting the socket. An interrupt here goes to
            // the catch, which closes the socket and returns false.
            Thread.sleep(200);
            Log.i(TAG, String.valueOf((System.currentTimeMillis() - currentTime)));
            // connect() blocks until the link is up or throws, so a failed connect goes to the
            // catch.
            mBluetoothSocket.connect();
            // Covers connect() returning without an exception but the socket still reporting not
            // connected. The streams are never fetched in that case.
            if (!mBluetoothSocket.isConnected()) {
                closeSocket();
                return false;
            }
            PrintConnLog.info(TAG, "createSocket", "连接成功耗时" + (System.currentTimeMillis() - currentTime));
            mOutputStream = mBluetoothSocket.getOutputStream();
            mInputStream = mBluetoothSocket.getInputStream();
        } catch (Exception e) {
            Log.e(TAG, "createSocket", e);
            if (e instanceof InterruptedException) {
                // Catching InterruptedException clears the thread's interrupt flag, so the flag is
                // set again for code further up the stack.
                Thread.currentThread().interrupt();
            }
            closeSocket();
        }
        if (mOutputStream != null && mInputStream != null) {
            isConnectedSuccess = true;
        }
        PrintConnLog.info(TAG, "createSocket", "连接成功总耗时：" + (System.currentTimeMillis() - currentTime) + "   结果isSuccess：" + isConnectedSuccess);
        return isConnectedSuccess;
    }

    @Override
    public InputStream getInputStream() {
        return mInputStream;
    }

    @Override
    public OutputStream getOutputStream() {
        return mOutputStream;
    }

    @Override
    public boolean hasSocket() {
        // Needs the shared socket to be non-null and connected and this instance's two streams to
        // be set. Because the socket is static, a closeSocket() on another instance nulls it and
        // makes this return false.
        return mBluetoothSocket != null && mBluetoothSocket.isConnected() && mOutputStream != null && mInputStream != null;
    }

    @SuppressLint("MissingPermission")
    @Override
    public boolean isEnabled(Context mContext) {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    @Override
    public void closeSocket() {
        PrintConnLog.info(TAG, "closeSocket", "断开连接");
        try {
            // The streams close before the socket. An IOException from any close skips the later
            // closes, but the finally still nulls all three fields, so the next createSocket()
            // starts from empty state.
            if (mOutputStream != null) {
                mOutputStream.close();
            }
            if (mInputStream != null) {
                mInputStream.close();
            }
            if (mBluetoothSocket != null) {
                mBluetoothSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mOutputStream = null;
            mInputStream = null;
            mBluetoothSocket = null;
        }
    }
}
