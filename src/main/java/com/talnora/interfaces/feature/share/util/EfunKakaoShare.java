/*
 * Builds a Kakao share entity: the constructor gets the Kakao share type, a false isKorea flag and
 * nulls elsewhere, then the template id, caption and content are set on it.
 */
package com.talnora.interfaces.feature.share.util;

import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

public class EfunKakaoShare {

    public static EfunShareEntity getKakaoShareEntity(String title,String content,String templateCode){
        boolean isKorea = false;
        EfunShareEntity entity = new EfunShareEntity(EfunShareType.EFUN_SHARE_KAKAO, null, null, null, null, null, null, isKorea, null, null, null, null);
        entity.setTemplateId(templateCode);
        entity.setShareCaption(title);
        entity.setShareContent(content);
        return entity;
    }
}
