package cn.braletor.ott.education.entity;

/** createPreOrder payload: the pre-order and the amount left to pay (fen). */
public class OrderCreateOrderData {
    private String orderCode;
    /**
     * Fen, so 1990 is 19.90 yuan. A missing key also reads 0.
     */
    private int payFee;

    public String getOrderCode() { return orderCode; }
    public int getPayFee() { return payFee; }
}
