package com.u3c.vesticam.base

import android.hardware.usb.UsbDevice

class CommonFunction {

    companion object{

        fun getUniqueIdFromUSBDevice(device: UsbDevice):String{
            // The leading "" makes + join strings: vendorId 1234 and productId 5678 give
            // "12345678", not 6912.
            return ""+device.vendorId + device.productId
        }
    }

}
