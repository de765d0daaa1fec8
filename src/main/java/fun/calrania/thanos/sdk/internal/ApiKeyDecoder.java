/*
 * Checks a signed, Base64-encoded JSON key payload against a certificate bundled as a raw resource
 * and, if the signature holds, copies three string fields into an array the caller supplies.
 * decode reports the outcome as a status code, and any exception inside it becomes
 * DECODE_OTHER_ERROR.
 */
package fun.calrania.thanos.sdk.internal;

import android.text.TextUtils;
import android.util.Base64;

import fun.calrania.thanos.sdk.R;
import fun.calrania.thanos.sdk.Strings;
import fun.calrania.thanos.sdk.Thanos;
import fun.calrania.thanos.sdk.api.service.SdkInitException;

import java.io.InputStream;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.json.JSONObject;

class ApiKeyDecoder {

  /**
   * Status codes that decode returns; apiKeyInfo is fully filled only when the result is
   * DECODE_OK.
   */
  private static final int DECODE_OK = 0;
  private static final int DECODE_CHECKSUM_ERROR = 1;
  private static final int DECODE_PKGNAME_ERROR = 2;
  private static final int DECODE_APPSIGN_ERROR = 3;
  private static final int DECODE_APIKEY_ERROR = 4;
  private static final int DECODE_OTHER_ERROR = 5;

  /**
   * 解析apiKey
   *
   * @return 0：解析成功 ; 其它：解析失败
   */
  static int decode(byte[] data, byte[] sign_data, String[] apiKeyInfo) throws SdkInitException {
    try {
      // Only the signature is Base64-decoded up front; the signature is checked over the
      // still-encoded data bytes, and data is decoded only after verification succeeds.
      byte[] sign_data_base64_decode = Base64.decode(sign_data, Base64.DEFAULT);
      InputStream sin = Thanos.get().getContext().getResources().openRawResource(R.raw.server);
      CertificateFactory mCertificateFactory = CertificateFactory.getInstance(Strings.resolve(""));
      Certificate certificate = mCertificateFactory.generateCertificate(sin);
      Signature signatureChecker = Signature.getInstance(Strings.resolve(""));
      signatureChecker.initVerify(certificate);
      signatureChecker.update(data);
      // A failed check returns DECODE_CHECKSUM_ERROR without parsing anything.
      if (signatureChecker.verify(sign_data_base64_decode)) {
        byte[] data_base64_decode = Base64.decode(data, Base64.DEFAULT);
        String apiKeyJsonString = new String(data_base64_decode);
        JSONObject jsonObject = new JSONObject(apiKeyJsonString);

        // getString throws JSONException when a key is absent, which ends as DECODE_OTHER_ERROR; a
        // present but empty value gets the specific codes below, tested in the order package name,
        // app sign, key.
        String pkgName = jsonObject.getString(Strings.resolve(""));
        String appSign = jsonObject.getString(Strings.resolve(""));
        String apiKey = jsonObject.getString(Strings.resolve(""));

        if (TextUtils.isEmpty(pkgName)) {
          return DECODE_PKGNAME_ERROR;
        }

        if (TextUtils.isEmpty(appSign)) {
          return DECODE_APPSIGN_ERROR;
        }

        //Check if apiKey is empty
        if (TextUtils.isEmpty(apiKey)) {
          return DECODE_APIKEY_ERROR;
        }

        // apiKeyInfo needs at least three slots; a shorter array throws after the earlier slots
        // are written and returns DECODE_OTHER_ERROR.
        apiKeyInfo[0] = pkgName;
        apiKeyInfo[1] = appSign;
        apiKeyInfo[2] = apiKey;
      } else {
        return DECODE_CHECKSUM_ERROR;
      }
    } catch (Exception ex) {
      return DECODE_OTHER_ERROR;
    }
    return DECODE_OK;
  }


}
