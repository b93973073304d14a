package cn.braletor.ott.education.base;

/**
 * The common superclass of the models; it has no members.
 */
public class BaseModel implements IModel {
}
