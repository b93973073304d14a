package cn.braletor.ott.education.mvp.contract;

/**
 * Card-key price selection: the same exchange as CardKeySelectContract, from the policy list of
 * one commodity, so CardKeySelectPresenter serves it with this model.
 */
public interface CardKeyPriceSelectContract {
    /**
     * Adds no methods, so its models expose only requestActivate.
     */
    interface Model extends CardKeySelectContract.Model {
    }
}
