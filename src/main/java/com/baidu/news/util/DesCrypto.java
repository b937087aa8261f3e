package com.baidu.news.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加解密算法
 */
public class DesCrypto {
    
    /**
     * 加密
     * @param key 密钥
     * @param message 待加密消息
     * @return 加密后字符串，如果加密失败了，则返回null
     */
    public static String encrypt(String key, String message) {
        return encrypt(key, message.getBytes());
    }

    /**
     * 加密
     * @param key 密钥
     * @param message 待加密消息
     * @return 加密后字符串，如果加密失败了，则返回null
     */
    public static String encrypt(String key, byte[] message) {
        return encrypt(key, "12345678", message);
    }

    /**
     * 加密
     * @param key 密钥
     * @param iv 向量
     * @param message 待加密消息
     * @return 加密后字符串，如果加密失败了，则返回null
     */
    public static String encrypt(String key, String iv, byte[] message){
        String base64Result = null;
        
        try{
            DESKeySpec desKey = new DESKeySpec(key.getBytes());
            
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);
            
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec interV = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, securekey, interV);

            byte[] encryptedData = cipher.doFinal(message);
            base64Result = Base64.encodeToString(encryptedData, Base64.NO_PADDING | Base64.NO_WRAP);
        }
        catch(Exception e){
        }
        
        return base64Result;
    }
    
    /**
     * 解密
     * 
     * @param key 密钥
     * @param iv 向量 
     * @param message 待解密数据
     * @throws Exception 异常
     * @return 字节数组
     */
    public static byte[] decryptBytes(String key, String iv, byte[] message) throws Exception {
        byte[] udata = null;
        
        try {
            DESKeySpec desKey = new DESKeySpec(key.getBytes());
            
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec interV = new IvParameterSpec(iv.getBytes());

            cipher.init(Cipher.DECRYPT_MODE, securekey, interV);

            udata = cipher.doFinal(message);
        } catch (Exception ex) {
            throw new Exception(ex);
        }

        return udata;
    }
    
    /**
     * 解密
     * 
     * @param key 密钥
     * @param iv 向量 
     * @param message 消息(base64后)
     * @return 消息，如果解密失败了，则返回null
     */
    public static String decrypt(String key, String iv, String message) {
        String strResult = null;
        
        try {
            byte charsUTF[] = decryptBytes(key, iv, Base64.decode(message, Base64.NO_PADDING | Base64.NO_WRAP));
            strResult = new String(charsUTF);
        } catch (Exception ex) {
        }

        return strResult;
    }
}
