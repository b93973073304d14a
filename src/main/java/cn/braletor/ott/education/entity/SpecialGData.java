package cn.braletor.ott.education.entity;

/** getSpecialGData payload. */
public class SpecialGData {
}
