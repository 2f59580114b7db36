// Stand-in for a SOAP client's fault: a soap:Fault in a reply, with its faultstring as message.
package p8;

import java.io.IOException;

public class d_2 extends IOException {
    public d_2(String faultString) {
        super(faultString);
    }
}
