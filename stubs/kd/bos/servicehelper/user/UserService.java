// Stand-in for the platform's UserService: plain.
package kd.bos.servicehelper.user;

public class UserService {
}
