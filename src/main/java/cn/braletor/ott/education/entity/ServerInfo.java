package cn.braletor.ott.education.entity;

/** getImServerInfo payload. */
public class ServerInfo {
}
