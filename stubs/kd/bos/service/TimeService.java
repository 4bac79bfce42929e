// Stand-in for the platform's TimeService: plain.
package kd.bos.service;

public class TimeService {
}
