/*
 * Wraps each backend endpoint in a static method that builds a string-to-string form map, posts it
 * to HOST plus a path through HttpRequest, and either returns the raw response text or parses it
 * with fastjson into a Result or a bean list. Identity comes from two stores: the older calls read
 * uemail, verifiCode or ai_uid through PropertiesUtil, while the app-facing calls read "aid" from
 * SPUtils, which App.onCreate fills from getDeviceId. The chatByLine variants go through
 * HttpRequest.sendPostByLine with a caller's OnLineListener. getSign builds an MD5 digest over the
 * sorted form fields plus SECRET.
 */
package com.obledor.aiasker;

import android.content.Context;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.note.bean.ChatRequestBean;
import com.note.bean.CodeBean;
import com.note.bean.FunctionBean;
import com.note.bean.LineBean;
import com.note.bean.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiTool {
    /**
     * Only getSign reads this; it goes into the hashed string as the final aaa= pair and is not
     * put in any form map here.
     */
    private static final String SECRET = "YOUR_SIGN_SECRET";
    /** The backend; the system property aiasker.host points it elsewhere. */
    private static final String HOST = System.getProperty("aiasker.host", "http://203.0.113.10:8092");
    /**
     * Returns an empty list unless the response's state field is 1, in which case dataObject, a
     * JSON array string, is parsed into CodeBeans; the uemail sent comes from PropertiesUtil, not
     * from a parameter.
     */
    public static List<CodeBean> getCodeListByKey(String type,String keyword,String includeCommon){
        List<CodeBean> list=new ArrayList<>();
        String uemail= PropertiesUtil.get("uemail");
        Map<String,String> map=new HashMap<>();
        map.put("type",type);
        map.put("keyword",keyword);
        map.put("uemail",uemail);
        map.put("includeCommon",includeCommon);
        String http=HOST+"/getcode";
        String res= HttpRequest.sendPost(http,map);
        JSONObject ob=JSON.parseObject(res);
        if(ob.getIntValue("state")==1){
            list= JSON.parseArray(ob.getString("dataObject"),CodeBean.class);
        }
        return list;
    }
    /**
     * The response is discarded, so the caller learns nothing about the outcome; each field is
     * keyed with a "bean." prefix.
     */
    public static void submitCode(CodeBean bean){
        Map<String,String> map=new HashMap<>();
        map.put("bean.type",bean.getType());
        map.put("bean.description",bean.getDescription());
        map.put("bean.code",bean.getCode());
        map.put("bean.uid",bean.getUid());
        map.put("bean.extral",bean.getExtral());
        String http=HOST+"/submitcode";
        HttpRequest.sendPost(http,map);
    }
    public static void sendemial(String uemail){
        Map<String,String> map=new HashMap<>();
        map.put("uemail",uemail);
        String http=HOST+"/sendemail";
        HttpRequest.sendPost(http,map);
    }
    /**
     * Unlike submitCode, this sends the stored uemail and verifiCode with the id and returns the
     * response parsed as a Result.
     */
    public static Result deleteCode(String codeId){
        String uemail= PropertiesUtil.get("uemail");
        String verifiCode= PropertiesUtil.get("verifiCode");
        Map<String,String> map=new HashMap<>();
        map.put("uemail",uemail);
        map.put("codeId",codeId);
        map.put("verifiCode",verifiCode);
        String http=HOST+"/deletecode";
        String res= HttpRequest.sendPost(http,map);
        return JSON.parseObject(res,Result.class);
    }
    /**
     * 登录
     */
    public static String login(String uemail,String verifiCode){
        // Returns the raw response body; the caller parses it.
        Map<String,String> map=new HashMap<>();
        map.put("uemail",uemail);
        map.put("verifiCode",verifiCode);
        String http=HOST+"/login";
        return HttpRequest.sendPost(http,map);
    }
    /**
     * 是否可以搜索
     */
    public static String canSearch(String uemail,String verifiCode){
        Map<String,String> map=new HashMap<>();
        map.put("uemail",uemail);
        map.put("verifiCode",verifiCode);
        String http=HOST+"/canSearch";
        return HttpRequest.sendPost(http,map);
    }
    /**
     * 购买码
     */
    public static String getPayCode(String uemail,String verifiCode){
        Map<String,String> map=new HashMap<>();
        map.put("uemail",uemail);
        map.put("verifiCode",verifiCode);
        String http=HOST+"/getPayCode";
        return HttpRequest.sendPost(http,map);
    }

    /**
     * 购买码
     */
    public static String getPayCodeForAi(String ai_uid){
        // Keyed by the ai_uid argument alone, with no email or verification code.
        Map<String,String> map=new HashMap<>();
        map.put("ai_uid",ai_uid);
        String http=HOST+"/getPayCodeForAi";
        return HttpRequest.sendPost(http,map);
    }
    /**
     * 提交订单号
     */
    public static String submitOrder(String orderNum){
        // Credentials come from PropertiesUtil; only the order number is a parameter.
        String uemail= PropertiesUtil.get("uemail");
        String verifiCode= PropertiesUtil.get("verifiCode");
        Map<String,String> map=new HashMap<>();
        map.put("uemail",uemail);
        map.put("verifiCode",verifiCode);
        map.put("orderNum",orderNum);
        String http=HOST+"/suborder";
        return HttpRequest.sendPost(http,map);
    }
    /**
     * The whole conversation goes in one form field, messagesJson, as a JSON array of MessagesDTO;
     * the reply is returned whole.
     */
    public static String chat(List<ChatRequestBean.MessagesDTO> messages){
        Map<String,String> map=new HashMap<>();
        map.put("messagesJson",JSON.toJSONString(messages));
        map.put("ai_uid",PropertiesUtil.get("ai_uid"));
        String http=HOST+"/chat";
        return HttpRequest.sendPost(http,map);
    }
    /**
     * Same form as chat, but posted to a different path through sendPostByLine with the listener;
     * the return value is whatever sendPostByLine gives back.
     */
    public static String chatByLine(List<ChatRequestBean.MessagesDTO> messages, HttpRequest.OnLineListener onLineListener){
        Map<String,String> map=new HashMap<>();
        map.put("messagesJson",JSON.toJSONString(messages));
        map.put("ai_uid",PropertiesUtil.get("ai_uid"));
        String http=HOST+"/chatByLine";
        return HttpRequest.sendPostByLine(http,map,onLineListener);
    }
    public static String chatByLine350(List<ChatRequestBean.MessagesDTO> messages, HttpRequest.OnLineListener onLineListener){
        Map<String,String> map=new HashMap<>();
        map.put("messagesJson",JSON.toJSONString(messages));
        map.put("ai_uid",PropertiesUtil.get("ai_uid"));
        String http=HOST+"/chatByLine350";
        return HttpRequest.sendPostByLine(http,map,onLineListener);
    }

    /**
     * Unlike the chat calls above, ai_uid comes from SPUtils' "aid"; withContext is sent as
     * decimal text, so 1 becomes "1".
     */
    public static String chatByLine350withContextForApp(List<ChatRequestBean.MessagesDTO> messages, HttpRequest.OnLineListener onLineListener,int withContext){
        Map<String,String> map=new HashMap<>();
        map.put("messagesJson",JSON.toJSONString(messages));
        map.put("ai_uid",SPUtils.getInstance().getString("aid"));
        map.put("withContext",withContext+"");
        // The token limit is fixed here, not taken from the caller.
        map.put("maxTokens","256");
        String http=HOST+"/chatByLine350withContextForApp";
        return HttpRequest.sendPostByLine(http,map,onLineListener);
    }

    public static String getSetting(){
        Map<String,String> map=new HashMap<>();
        map.put("ai_uid",SPUtils.getInstance().getString("aid"));
        String http=HOST+"/getSetting";
        return HttpRequest.sendPost(http,map);
    }

    public static Result getPayConfigApp(){
        Map<String,String> map=new HashMap<>();
        map.put("ai_uid",SPUtils.getInstance().getString("aid"));
        String http=HOST+"/getPayConfigApp";
        String res= HttpRequest.sendPost(http,map);
        return JSON.parseObject(res,Result.class);
    }
    public static Result getPayCodeForAiForApp(){
        Map<String,String> map=new HashMap<>();
        map.put("ai_uid",SPUtils.getInstance().getString("aid"));
        String http=HOST+"/getPayCodeForAiForApp";
        String res= HttpRequest.sendPost(http,map);
        return JSON.parseObject(res,Result.class);
    }

    /**
     * After the first parse dataObject is generic JSON; it is turned back into text with toString
     * and parsed again into a List of FunctionBean, which is what lets FunctionFragment cast it
     * directly.
     */
    public static Result getFunctions(){
        Map<String,String> map=new HashMap<>();
        map.put("ai_uid",SPUtils.getInstance().getString("aid"));
        String http=HOST+"/appai/getFunctions";
        String res= HttpRequest.sendPost(http,map);
        Result result=JSON.parseObject(res,Result.class);
        result.setDataObject(JSON.parseArray(result.getDataObject().toString(),FunctionBean.class));
        return result;
    }

    public static Result checkVersionUpdate(){
        Map<String,String> map=new HashMap<>();
        map.put("ai_uid",SPUtils.getInstance().getString("aid"));
        // App.onCreate stores versionCode as a string, which is why it is read with getString.
        map.put("currentVersionCode",SPUtils.getInstance().getString("versionCode"));
        String http=HOST+"/appai/checkVersionUpdate";
        String res= HttpRequest.sendPost(http,map);
        return JSON.parseObject(res,Result.class);
    }



    /**
     * Example: {b=2, a=1, timeasdf=9} sorts to a, b, timeasdf, skips timeasdf, and hashes
     * "a=1&b=2&aaa=" followed by SECRET; an empty map hashes just "aaa=" plus SECRET, and a null
     * value is appended as the text "null".
     */
    public static String getSign(Map<String, String> map)
    {
        StringBuilder sb = new StringBuilder();
        List<String> keys = new ArrayList<>(map.keySet());
        // key排序
        Collections.sort(keys);
        for (String key : keys)
        {
            String value = map.get(key);
            // timeasdf stays in the map but is left out of the hashed string.
            if (key.equals("timeasdf")) continue;
            sb.append(key).append("=").append(value).append("&");
        }
        // The secret comes last, after the trailing "&" of the final pair.
        sb.append("aaa=").append(SECRET);
        return HttpRequest.getMD5(sb.toString());
    }

    /**
     * App stores this under "aid", and the app-facing calls send it as ai_uid; if ANDROID_ID is
     * null the concatenation yields "app_null".
     */
    public static String getDeviceId(Context context)
    {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return "app_" + androidId;
    }
    /**
     * The callback runs on the new thread, not the caller's, so a UI caller has to post back to
     * its own thread; onResultSuccess receives whatever sendPost returned.
     */
    public static void requestPost(final String url, final Map<String, String> map, final OnHttpResult onHttpResult){
        new Thread(){
            @Override
            public void run() {
                String res= HttpRequest.sendPost(url,map);
                onHttpResult.onResultSuccess(res);
            }
        }.start();
    }
    public static void main(String[] args) {
        ChatRequestBean.MessagesDTO messagesDTO=new ChatRequestBean.MessagesDTO();
        messagesDTO.setRole("user");
        messagesDTO.setContent("用java写个查找文件");
        List<ChatRequestBean.MessagesDTO> list=new ArrayList<>();
        list.add(messagesDTO);
        chatByLine(list, new HttpRequest.OnLineListener() {
            @Override
            public void online(String line) {
                // Lines containing [DONE] are skipped; the rest lose their "data: " prefix before
                // parsing, so "data: {...}" becomes "{...}".
                if(!line.contains("[DONE]")){
                    LineBean bean=JSON.parseObject(line.replace("data: ",""),LineBean.class);
                    if(bean!=null){
                        for(LineBean.ChoicesDTO choicesDTO:bean.getChoices()){
                            if(choicesDTO!=null){
                                System.out.print(choicesDTO.getText());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Callback pair for requestPost.
     */
    public interface OnHttpResult{
        void onResultSuccess(String res);
        void onResultErr(String err);
}
}
