package cn.braletor.ott.education.entity;

/** queryUpgradeRules payload. */
public class ClassUpRuleData {
}
