package cn.braletor.ott.education.entity;

/** DingTalk robot reply. */
public class DingResoportData {
}
