// Stand-in for a SOAP client's envelope: bodyOut the request to send, bodyIn what came back.
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1, the only version HttpTransportSE speaks, so it is not kept. */
    public static final int VER11 = 110;

    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
    }
}
