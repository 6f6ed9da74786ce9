/*
 * Saves and loads a single OfferRecordList: saveSpecialOffer serializes it with Java object
 * streams, turns the bytes into text with HexUtils.toHex and stores it under one key, and
 * getSpecialOffer reverses those steps. Unlike the other preference holders, prefs is a public
 * static field that init sets only once, so a later init updates the context but keeps the first
 * file. Failures are printed and swallowed, giving null on read and no write on save.
 */
package gift.wallet.modules.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import gift.wallet.modules.specialoffer.OfferRecordList;
import gift.wallet.device.HexUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SpecialOfferPreferences {

    private static SpecialOfferPreferences instance = new SpecialOfferPreferences();
    private Context context = null;
    public static SharedPreferences prefs = null;

    private SpecialOfferPreferences() {

    }

    public static SpecialOfferPreferences getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Holds the application context, so the stored reference does not keep an activity alive.
        this.context = context.getApplicationContext();
        if (prefs == null) {
            prefs = context.getSharedPreferences("SpecialOfferPre", Context.MODE_PRIVATE);
        }
    }

    public void saveSpecialOffer(OfferRecordList offerRecordList){
        // Does nothing before init or for a null list; OfferRecordList must be Serializable, or
        // writeObject throws an IOException that is only printed.
        if (context != null && prefs != null && offerRecordList != null){
            try {
                SharedPreferences.Editor editor = prefs.edit();
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bo);
                oos.writeObject(offerRecordList);
                String object64 = HexUtils.toHex(bo.toByteArray());
                editor.putString("SPECIAL_OFFER_KEY", object64);
                editor.apply();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public OfferRecordList getSpecialOffer(){
        try {
            // A missing key and an empty string both give null; stored bytes that no longer match
            // the class fail as IOException or ClassNotFoundException and also give null.
            if (prefs.contains("SPECIAL_OFFER_KEY")) {
                String object64 = prefs.getString("SPECIAL_OFFER_KEY", "");
                if (TextUtils.isEmpty(object64)) {
                    return null;
                }
                byte[] bytes = HexUtils.fromHex(object64);
                ByteArrayInputStream bi = new ByteArrayInputStream(bytes);
                ObjectInputStream ois = new ObjectInputStream(bi);
                Object readObject = ois.readObject();
                OfferRecordList offerRecordList = (OfferRecordList) readObject;
                return offerRecordList;
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

}
