package cn.braletor.ott.education.entity;

/** requestUserIsOrder payload. */
public class OrderAllPricesData {
}
