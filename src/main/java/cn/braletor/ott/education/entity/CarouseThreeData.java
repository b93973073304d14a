package cn.braletor.ott.education.entity;

/** getRotationData item. */
public class CarouseThreeData {
}
