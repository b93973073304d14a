package cn.braletor.ott.education.mvp.interactor;

import cn.braletor.ott.education.base.BaseModel;
import cn.braletor.ott.education.mvp.contract.CommonH5Contract;

/**
 * The web, about, agreement and player-config screens
 * make no requests.
 */
public class CommonH5Model extends BaseModel implements CommonH5Contract.Model {
}
