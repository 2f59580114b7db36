/*
 * Holds a blocking SOAP 1.1 call helper built on ksoap2 and small Android helpers for animator
 * sets and Bundle values. callSoapMethod returns either the response text or a text starting with
 * "Error occured" followed by the exception message, so callers tell them apart by that prefix.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;

import java.util.List;
import java.util.Vector;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SoapAndAnimUtils {
    /**
     * Sends one parameter, typed as JSONObject, to the named operation, with the SOAPAction built
     * from the namespace plus objectType and dotNet set for that style of service. A returned
     * SoapFault is thrown into the inner catch; a single result property is returned as itself,
     * several are gathered in a Vector, and the chosen value's toString becomes the result.
     */
    public static String callSoapMethod(String requestParamValue, String objectType, String requestParamName){
        String outputText = null;
        try {
            SoapObject request = new SoapObject("http://appservice.example/", objectType);
            PropertyInfo property = new PropertyInfo();
            property.setName(requestParamName);
            property.setValue(requestParamValue);
            property.setType(JSONObject.class);
            request.addProperty(property);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://appservice.example/MCMS2-P2/PhaseIIService/appservicenew.asmx");
            try {
                androidHttpTransport.call("http://appservice.example/" + objectType, envelope);
                // Get the response
                Object response = envelope.bodyIn;

                if(response instanceof SoapFault){
                    throw (SoapFault)response;
                }

                SoapObject result = (SoapObject) response;

                if (result.getPropertyCount() == 0){
                    response = null;
                } else if (result.getPropertyCount() == 1){
                    response = result.getProperty(0);
                } else {
                    Vector<Object> res = new Vector<>();
                    for (int i = 0; i < result.getPropertyCount(); i++) {
                        res.add(result.getProperty(i));
                    }
                    response = res;
                }
                outputText = response.toString();
            } catch (Exception e) {
                e.printStackTrace();
                outputText = "Error occured" + e.getMessage();
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            // assign exception message to output
            outputText = "Error occured" + exception.getMessage();
        }
        return outputText;
    }
    /**
     * Pads the set with a ValueAnimator of zero change whose duration equals the longest start
     * delay plus duration among the animators, so with 100 + 300 and 0 + 500 it lasts 500. The pad
     * is added at index 0 of the caller's list, so the list must be modifiable and is changed by
     * the call.
     */
    public static void playWithDelay(AnimatorSet set, List<Animator> animators) {
        int size = animators.size();
        long durationwithDelay = 0;
        for (int i = 0; i < size; i++) {
            Animator animator = animators.get(i);
            long delay = animator.getStartDelay();
            long duration = animator.getDuration();
            durationwithDelay = Math.max(durationwithDelay, delay + duration);
        }
        Animator dummy = ValueAnimator.ofInt(0, 0);
        dummy.setDuration(durationwithDelay);
        animators.add(0, dummy);
        set.playTogether(animators);
    }

    /**
     * Returns defaultValue when the key is absent or maps to null, and throws
     * IllegalStateException when the stored value is neither of type nor a subtype of it.
     */
    public static <T> T getBundleValue(
            Bundle bundle, String fieldName, Class<T> type, T defaultValue
    ){
        Object value = bundle.get(fieldName);
        if (value == null) {
            return defaultValue;
        }
        if (!type.isAssignableFrom(value.getClass())) {
            throw new IllegalStateException(String.format(
                    "Invalid conditional user property field type. '%s' expected [%s] but was [%s]",
                    fieldName, type.getCanonicalName(), value.getClass().getCanonicalName()
            ));
        }
        return (T) value;
    }
    /**
     * Stores param under the key "value": Double and Long keep their types and anything else,
     * including Integer, is stored as its toString text; a null param throws NullPointerException.
     */
    public static void putBundleValue(Bundle parameters, Object param) {
        if (param instanceof Double) {
            parameters.putDouble("value", (Double) param);
        } else if (param instanceof Long) {
            parameters.putLong("value", (Long) param);
        } else {
            parameters.putString("value", param.toString());
        }
    }

}
