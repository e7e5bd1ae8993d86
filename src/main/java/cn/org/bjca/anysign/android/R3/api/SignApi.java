package cn.org.bjca.anysign.android.R3.api;

import android.content.Context;

import cn.org.bjca.anysign.android.R3.api.callback.SignApiCallback;
import cn.org.bjca.anysign.android.R3.api.exceptions.ApiNotInitializedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.R3.api.exceptions.ConfigNotFoundException;
import cn.org.bjca.anysign.android.R3.api.exceptions.DataFormErrorException;
import cn.org.bjca.anysign.android.R3.api.exceptions.DocumentNotSpecifiedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.WrongContextIdException;

/**
 * 主要功能:实现签字以及拍照<br>
 * 使用方法:<br>
 * 步骤1.构建SignApi对象，new SignApi(context,appId,channelID);<br>
 * 步骤2.对对象进行初始化，即调用init，并且传递contextID；<br>
 * 步骤3.通过setCallback（）设置监听:<br>
 * 步骤4.对签字和拍照的数据预先存储，即调用submitData；<br>
 * 步骤5.调用submit进行签字或者拍照；<br>
 *
 */
public class SignApi {

    private SignEngine engine;

    /**
     * 构造签字接口
     *
     * @param context 应用程序上下文
     * @param appId   应用标识
     * @param channel 渠道标识
     */
    public SignApi(Context context, String appId, String channel) {
        engine = new SignEngine(context, appId, channel);
    }


    /**
     * 根据contextId进行初始化
     *
     * @param contextId 模板号
     * @throws ConfigNotFoundException
     * @throws BadFormatException
     * @throws ApiNotInitializedException
     * @throws WrongContextIdException
     */
    public void init(int contextId) throws ConfigNotFoundException, BadFormatException, ApiNotInitializedException, WrongContextIdException, DocumentNotSpecifiedException {
        // The status code from queryStatus is dropped, so init reports problems only by exception.
        engine.queryStatus(contextId);
    }

    /**
     * 设置监听
     *
     * @param mSignApiCallback 回调接口
     */
    public void setCallback(SignApiCallback mSignApiCallback) {
        // The engine keeps the listener in a static field, so the latest call from any instance
        // replaces it there.
        engine.setCallback(mSignApiCallback);
    }

    /**
     * 签字参数,必须预先存储参数
     *
     * @param contextId   模板号
     * @param pageContent 页面内容的byte数据，不能为空
     * @param pageFileId  业务标识，不能为空，不能为""
     * @param dataType    数据类型
     * @throws WrongContextIdException
     * @throws RuntimeException
     */
    public int submitData(int contextId, byte[] pageContent, String pageFileId, String dataType) throws WrongContextIdException, DataFormErrorException, RuntimeException {
        // Returns the service's code. Empty content or an empty pageFileId throws
        // DataFormErrorException.
        return engine.submitData(contextId, pageContent, pageFileId, dataType);
    }


    /**
     * 签字或者拍照
     *
     * @param request @see SignRequest
     * @throws WrongContextIdException
     * @throws BadFormatException
     * @throws RuntimeException
     */
    public int submit(SignRequest request) throws WrongContextIdException, BadFormatException, RuntimeException {
        // sign may rewrite request.contextId and fill in request.signer, so reusing a request
        // sends the changed values.
        return engine.sign(request);
    }


    public void release() {
        engine.close();
    }

}
