package com.u3c.vesticam.base

import android.hardware.usb.UsbDevice

class CommonFunction {

    companion object{

        fun getUniqueIdFromUSBDevice(device: UsbDevice):String{
            // The "-" keeps the two numbers apart: vendorId 1234 and productId 5678 give "1234-5678".
            return "${device.vendorId}-${device.productId}"
        }
    }

}
