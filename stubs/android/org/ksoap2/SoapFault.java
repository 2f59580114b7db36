// Stand-in for a SOAP client's fault: a soap:Fault in a reply, with its faultstring as message.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public SoapFault(String faultString) {
        super(faultString);
    }
}
